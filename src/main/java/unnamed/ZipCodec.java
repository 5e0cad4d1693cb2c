/*
 * Turns strings into compressed bytes and back in two pairs: a ZIP archive with one entry, and
 * Deflater output with an optional header. Each pair must be used together, and both use CHARSET
 * for text. Null input, empty strings and caught exceptions give null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;


public class ZipCodec {

    /**
     * Names the charset for every conversion between text and bytes here; bytes written with one
     * charset decode wrongly under another.
     */
    public static final String CHARSET = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static byte[] zipToBytes(String origin) {

        ByteArrayOutputStream baos = null;
        ZipOutputStream zos = null;

        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        try {
            baos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(baos);
            // The archive holds one entry under a fixed name, and unzipToString reads only the
            // first entry.
            ZipEntry entry = new ZipEntry(StringDecoder.decode(new byte[]{}, new byte[]{}));
            zos.putNextEntry(entry);
            zos.write(origin.getBytes(CHARSET));
            zos.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Read after close so the archive is complete
        return baos.toByteArray();
    }

    public static String unzipToString(byte[] zipData) {

        String origin = null;
        ZipInputStream zipInputStream = null;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        if (zipData == null) {
            return null;
        }
        try {
            outputStream = new ByteArrayOutputStream();
            inputStream = new ByteArrayInputStream(zipData);
            zipInputStream = new ZipInputStream(inputStream);
            // Moves to the first entry; reads then return only that entry's bytes and give -1 when
            // it ends.
            zipInputStream.getNextEntry();
            byte[] b = new byte[1024];
            int readLen = -1;
            while ((readLen = zipInputStream.read(b)) != -1) {
                outputStream.write(b, 0, readLen);
            }
            origin = outputStream.toString(CHARSET);
        } catch (IOException e) {
            // origin stays null, so a failed read returns null.
            e.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return origin;
    }

    public static byte[] deflateToBytes(String origin, int level, boolean noZipHeader) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        try {
            int byteOriginLen = origin.getBytes(CHARSET).length;
            // Sizes the output buffer as the input length plus a quarter, rounded up, plus 10; 100
            // input bytes give 100 + 25 + 10 = 135.
            byte[] raw = new byte[byteOriginLen + new Double(Math.ceil((float) byteOriginLen * 0.25f)).intValue() + 10];
            // With noZipHeader true the stream has no zlib header or checksum, so inflateToString
            // must get the same flag.
            Deflater compresser = new Deflater(level, noZipHeader);
            compresser.setInput(origin.getBytes(CHARSET));
            compresser.finish();
            // finish() marks the input complete so deflate writes the end of the stream; the
            // buffer is then cut to the count deflate returns.
            int compressedDataLength = compresser.deflate(raw);
            compresser.end();
            return Arrays.copyOf(raw, compressedDataLength);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // The output is read in fixed-size chunks; bufSize is not used.
    public static String inflateToString(byte[] zipData, int bufSize, boolean noZipHeader) {
        if (zipData == null) {
            return null;
        }
        try {
            // noZipHeader must match the flag passed to deflateToBytes; otherwise inflate throws
            // and the method returns null.
            Inflater decompresser = new Inflater(noZipHeader);
            decompresser.setInput(zipData);
            byte[] result = new byte[2955];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int resultLength;
            // Each pass fills up to 2955 bytes, and the loop ends when inflate returns 0, once the
            // stream is finished or the input is used up.
            while ((resultLength = decompresser.inflate(result)) > 0) {
                outputStream.write(result, 0, resultLength);
            }
            decompresser.end();
            return new String(outputStream.toByteArray(), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
