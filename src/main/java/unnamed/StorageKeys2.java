package unnamed;

public interface StorageKeys2 {
    String keyOne = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    String keyTwo = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    String keyThree = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    String keyFour = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
}
