/*
 * Static helpers for deleting paths, saving bitmaps, reading text from files, assets or possibly
 * gzip-compressed bytes, and writing strings or bytes to files. The writers and saveBitmap call
 * ensureFile first, so the parent directories and the target exist before a stream opens. Failures
 * are caught and printed, not thrown, so callers see them only as a false, null or partial result.
 * The readers join lines without separators, dropping line breaks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class FileUtils3
{
	/**
	 * 删除文件或文件夹
	 */
	public static void deleteFile(String path)
	{
		try
		{
			// Contents go first because File.delete fails on a non-empty directory; for a plain
			// file this returns false and the delete below removes it.
			deleteDirectoryContents(path);
			File file = new File(path);
			file.delete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteDirectoryContents(String path)
	{
		boolean delete = false;
		File smalls = new File(path);
		// 如果目录不存在
		if (!smalls.exists())
		{
			return false;
		}
		// 如果不是一个目录
		if (!smalls.isDirectory())
		{
			return false;
		}
		String[] tempFile = smalls.list();
		File temp = null;
		for (int i = 0; i < tempFile.length; i++)
		{
			// Avoids a doubled separator when the path already ends with one, e.g. "/a/" and "b"
			// give "/a/b".
			if (path.endsWith(File.separator))
			{
				temp = new File(path + tempFile[i]);
			}
			else
			{
				temp = new File(path + File.separator + tempFile[i]);
			}
			// 如果文件存在
			if (temp.isFile())
			{
				temp.delete();
			}
			// 如果文件夹存在
			if (temp.isDirectory())
			{
				// Recursion empties the subdirectory, then deleteFile removes the now-empty
				// directory itself.
				deleteDirectoryContents(path + StringDecoder.decode(new byte[]{}, new byte[]{}) + tempFile[i]);
				deleteFile(path + StringDecoder.decode(new byte[]{}, new byte[]{}) + tempFile[i]);
				delete = true;
			}
		}
		// True only if at least one subdirectory was removed; a directory holding only files
		// returns false even though they were deleted.
		return delete;
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format)
	{

		boolean saveSuccess = false;

		if (bitmap == null || bitmap.isRecycled()
				|| TextUtils.isEmpty(path) || format == null)
		{
			return false;
		}

		FileOutputStream fos = null;
		try
		{
			ensureFile(path);
			fos = new FileOutputStream(path);
			// Quality 100 asks for the best quality; compress returns false when the bitmap can't
			// be encoded, and that becomes the result.
			saveSuccess = bitmap.compress(format, 100, fos);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(fos);
		}

		return saveSuccess;
	}

	private static void closeQuietly(Closeable closeable)
	{
		if (closeable == null)
		{
			return;
		}

		try
		{
			closeable.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String decompressToString(final byte[] bContent)
	{

		ByteArrayInputStream bis = null;
		InputStream in = null;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		// gzip data starts with the bytes 0x1f 0x8b
		byte[] header = new byte[2];
		// Needs at least two bytes; a shorter array throws here, outside the try, to the caller.
		System.arraycopy(bContent, 0, header, 0, 2);
		// Reads the first two bytes big-endian: 0x1f, 0x8b gives (0x1f << 8) | 0x8b = 0x1f8b, the
		// gzip signature; any other start is read as plain text.
		int magic = (header[0] << 8) | (header[1] & 0xff);

		try
		{
			bis = new ByteArrayInputStream(bContent);

			in = bis;
			if (magic == 0x1f8b)
			{
				in = new GZIPInputStream(bis);
			}

			reader = new BufferedReader(new InputStreamReader(in, StringDecoder.decode(new byte[]{}, new byte[]{})), 1000);
			String line;
			while ((line = reader.readLine()) != null)
			{
				// On an exception the text read so far is returned.
				sb.append(line);
			}
			in.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(in);
		}
		return sb.toString();
	}

	public static String readFileToString(String filePath)
	{

		if (TextUtils.isEmpty(filePath))
		{
			// Null means no path or no file; an empty or partial string means the file is empty or
			// reading failed.
			return null;
		}

		File file = new File(filePath);
		if (file.exists() == false)
		{
			return null;
		}

		InputStreamReader ir = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try
		{
			ir = new InputStreamReader(new FileInputStream(file));
			br = new BufferedReader(ir);
			String strLine = null;
			while ((strLine = br.readLine()) != null)
			{
				sb.append(strLine);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(ir);
			closeQuietly(br);
		}
		return sb.toString();
	}

	public static File ensureFile(String filePath)
	{
		if (TextUtils.isEmpty(filePath))
		{
			return null;
		}

		File f = null;
		try
		{
			f = new File(filePath);
			// Missing parent directories are created so later output streams can open the path;
			// any exception here yields null.
			File fParent = f.getParentFile();
			if (!fParent.exists())
			{
				fParent.mkdirs();
			}

			if (!f.exists())
			{
				f.createNewFile();
			}

			return f;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static String readAssetText(Context context, String assetFileName)
	{
		if (context == null || TextUtils.isEmpty(assetFileName))
		{
			return null;
		}

		Resources res = context.getResources();
		InputStream inputstream = null;
		StringBuilder content = new StringBuilder();
		InputStreamReader isr = null;
		BufferedReader br = null;

		try
		{
			// A missing asset is caught, so it gives an empty string, not null.
			inputstream = res.getAssets().open(assetFileName);
			isr = new InputStreamReader(inputstream);
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null)
			{
				content.append(line);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(isr);
			closeQuietly(br);
		}

		return content.toString();
	}

	public static boolean writeStringToFile(String filePath, String content, boolean append)
	{
		// Empty content is rejected, so this never creates an empty file; append false replaces
		// any existing contents.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content))
		{
			return false;
		}

		boolean isSaved = false;
		FileWriter writer = null;
		try
		{
			ensureFile(filePath);
			writer = new FileWriter(filePath, append);
			writer.write(content);

			isSaved = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(writer);
		}

		return isSaved;
	}

	public static boolean writeBytesToFile(byte[] bytes, String filePath, boolean append)
	{
		// Only null is rejected: an empty array still creates the file, or truncates it when
		// append is false.
		if (bytes == null || TextUtils.isEmpty(filePath))
		{
			return false;
		}
		boolean isSaved = false;
		FileOutputStream fos = null;
		try
		{
			File file = ensureFile(filePath);
			fos = new FileOutputStream(file, append);

			fos.write(bytes);
			fos.flush();

			isSaved = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(fos);
		}
		return isSaved;
	}

}
