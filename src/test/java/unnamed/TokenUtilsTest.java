package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenUtilsTest {

    @Test
    public void hexCharactersMapToTheirGroupAndNibble() {
        assertEquals(1, TokenUtils.charToDigit('0'));
        assertEquals(3, TokenUtils.charToDigit('a'));
        assertEquals(8, TokenUtils.charToDigit('f'));
        assertEquals(12, TokenUtils.hexCharToNibble('c'));
        assertEquals(9, TokenUtils.hexCharToNibble('9'));
    }
}
