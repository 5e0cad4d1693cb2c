package unnamed;

public interface Constants2 {
    interface Strings {
        String LABEL        = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
