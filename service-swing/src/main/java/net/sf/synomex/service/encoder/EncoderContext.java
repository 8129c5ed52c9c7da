package net.sf.synomex.service.encoder;

/**
 * The context of an encoder.
 * 
 */
public interface EncoderContext {
}
