/*
 * Exercises FileRW on temporary files. It reads shorts and ints in both byte orders using seek and
 * ready, and writes text then raw bytes and reads them back. It also covers the static helpers
 * that copy a whole file or part of one and take a file's extension.
 */
package General;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRWTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] BYTES = {0x12, 0x34, (byte) 0xFE, (byte) 0xFF, 0x78, 0x56, 0x34, (byte) 0x92};

	@Test
	public void readsInBothByteOrders() throws Exception
	{
		File f = tmp.newFile();
		Files.write(f.toPath(), BYTES);
		try (FileRW rw = new FileRW(f.getPath()))
		{
			// Endian 1 is the default and reads big-endian: 0x12 0x34 gives 0x1234, and the next
			// four bytes give the int 0xFEFF7856.
			assertEquals(1, rw.getEndian());
			assertEquals(0x1234, rw.readShortE());
			assertEquals(0xFEFF7856, rw.readIntE());
			rw.setEndian(0);
			rw.seek(0);
			// With endian 0 the same bytes read little-endian, giving 0x3412. FE FF then gives
			// 0xFFFE, which as a signed short is -2, and four bytes remain, so ready is still
			// true.
			assertEquals(0x3412, rw.readShortE());
			assertEquals(-2, rw.readShortE());
			assertTrue(rw.ready());
			assertEquals(0x92345678, rw.readIntE());
			assertFalse(rw.ready());
		}
	}

	@Test
	public void writesTextAndBytesThenReadsThemBack() throws Exception
	{
		String name = new File(tmp.getRoot(), "out.json").getPath();
		try (FileRW rw = new FileRW(name, "rw"))
		{
			rw.write("{\"a\":1}");
			rw.write(BYTES);
			// Offset 7 is just past the seven-byte text, at the first byte of BYTES.
			rw.seek(7);
			rw.setEndian(0);
			assertEquals(0x3412, rw.readShortE());
			assertEquals(name, new SharedFileRW(rw).getFullFileName());
		}
		byte[] all = Files.readAllBytes(new File(name).toPath());
		assertEquals("{\"a\":1}", new String(all, 0, 7, StandardCharsets.UTF_8));
		assertEquals(7 + BYTES.length, all.length);
	}

	@Test
	public void safeCopyAndPartialCopy() throws Exception
	{
		File src = tmp.newFile("src.bin");
		Files.write(src.toPath(), BYTES);
		File dst = new File(tmp.getRoot(), "dst.bin");
		Files.write(dst.toPath(), new byte[] {1});
		FileRW.safeFileCopy(src.getPath(), dst.getPath());
		assertArrayEquals(BYTES, Files.readAllBytes(dst.toPath()));
		// Copies 3 bytes from offset 2 and replaces the earlier content of dst instead of adding
		// to it. The count of two directory entries then shows that neither copy left another file
		// behind.
		CopyUtil.copyPartOfFile(src.getPath(), 2, 3, dst.getPath());
		assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0xFF, 0x78}, Files.readAllBytes(dst.toPath()));
		assertEquals(2, tmp.getRoot().list().length);
		assertEquals("scr", FileRW.getExt("a.b/x.scr"));
		assertEquals("", FileRW.getExt("a.b/x"));
	}
}
