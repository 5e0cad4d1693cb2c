package unnamed;

/**
 * Contains keys used for accessing configuration values.
 */
public interface ConfigKeys2 {
    
    /**
     * Primary configuration key
     */
    String KEY_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Secondary configuration key
     */
    String KEY_SECONDARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Tertiary configuration key
     */
    String KEY_TERTIARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Quaternary configuration key
     */
    String KEY_QUATERNARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Quinary configuration key
     */
    String KEY_QUINARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Senary configuration key
     */
    String KEY_SENARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Septenary configuration key
     */
    String KEY_SEPTENARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * Octonary configuration key
     */
    String KEY_OCTONARY = StringDecoder.decode(new byte[]{}, new byte[]{});
}
