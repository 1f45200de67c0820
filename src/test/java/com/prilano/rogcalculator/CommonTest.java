/*
 * Exercises the static file, path, dialog and string helpers of Common and Strconv under
 * Robolectric. The file test launches the app first so that Common has a home directory, then
 * works only inside a t/ folder under it. The path and string tests call the helpers with no app
 * running. The message box test hands Common a launched activity to show its dialog on. Most
 * helpers report failure as false or an empty result rather than throwing, and the assertions
 * cover both outcomes.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.symenex.Common;
import com.symenex.Strconv;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonTest
{
	@Test
	public void filesCopyMoveListAndDelete() throws Exception
	{
		// The t/ folder must not exist yet, as the first assertion checks, so every path below
		// starts from nothing.
		App.launch();
		String dir = Common.s13GetHomeDirectory() + "/t/";
		assertFalse(Common.s13IsDirectory(dir));
		assertTrue(Common.s13Mkdir(dir + "from"));
		assertTrue(Common.s13IsDirectory(dir + "from"));
		FileWriter out = new FileWriter(dir + "from/a.txt");
		out.write("abc");
		out.close();
		Common.s13Mkdir(dir + "to");

		assertTrue(Common.s13CopyAllFilesToDirectory(dir + "from/", dir + "to/", false));
		assertEquals("abc", new String(Files.readAllBytes(new File(dir + "to/a.txt").toPath())));
		out = new FileWriter(dir + "from/a.txt");
		out.write("new");
		out.close();
		// With false as the last argument, an existing a.txt in the target is not replaced: the
		// call returns false and the old "abc" stays. With true, the newer "new" is copied over
		// it.
		assertFalse(Common.s13CopyAllFilesToDirectory(dir + "from/", dir + "to/", false));
		assertEquals("abc", new String(Files.readAllBytes(new File(dir + "to/a.txt").toPath())));
		assertTrue(Common.s13CopyAllFilesToDirectory(dir + "from/", dir + "to/", true));
		assertEquals("new", new String(Files.readAllBytes(new File(dir + "to/a.txt").toPath())));
		// A missing source folder, a missing source file and a missing target folder each give
		// false rather than an exception.
		assertFalse(Common.s13CopyAllFilesToDirectory(dir + "none/", dir + "to/", true));
		assertFalse(Common.s13CopyFile(dir + "none.txt", dir + "to/b.txt", true));
		assertFalse(Common.s13MoveFile(dir + "to/a.txt", dir + "none/b.txt"));
		assertTrue(Common.s13MoveFile(dir + "to/a.txt", dir + "to/b.txt"));
		// Only b.txt is listed after the move, so the move took a.txt away rather than copying it.
		assertEquals("[b.txt]", Arrays.toString(Common.s13ListAllFilesInDirectory(dir + "to")));
		assertTrue(Common.s13Rm(dir + "to/b.txt"));
		assertFalse(Common.s13IsFile(dir + "to/b.txt"));
		assertTrue(Common.s13Rmdir(dir + "to"));
		assertFalse(Common.s13IsDirectory(dir + "to"));
	}

	@Test
	public void pathsAreNormalised()
	{
		// Normalising resolves "." and ".." and ends the path with a slash. The overload called
		// with 0 and false gives the same path with no trailing slash.
		assertEquals("/a/c/", Common.System_NormalizeDirectoryPath("/a/./b/../c"));
		assertEquals("/a/c", Common.System_NormalizeDirectoryPath("/a/b/../c", 0, false));
		assertEquals("/a/b/", Common.System_GetParentDirectoryFromFilePath("/a/b/c.txt"));
		// A bare name with no slash normalises to the empty string, just as a file path's parent
		// keeps only the part up to the last slash.
		assertEquals("", Common.System_NormalizeDirectoryPath("name"));
	}

	@Test
	public void messageBoxShowsTheMessage()
	{
		// s13ErrorBox needs the activity given to Common.initialize to show its dialog, which is
		// titled "Error".
		Common.initialize(App.launch());
		Common.s13ErrorBox("Broken");
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(box.isShowing());
		assertEquals("Broken", shadowOf(box).getMessage().toString());
		assertEquals("Error", shadowOf(box).getTitle().toString());
	}

	@Test
	public void stringsSplitAndHash()
	{
		assertEquals("[a, b, c]", Arrays.toString(Strconv.s13StringSplit("a,b,c", ",")));
		// The empty string hashes to 0 and one character to its own code. For "ab" the value is 97
		// * 63689 * 378551 + 98 = 2,338,624,860,081, which is why the result is compared as a
		// long.
		assertEquals(0, Strconv.s13StringToHash(""));
		assertEquals('a', Strconv.s13StringToHash("a"));
		assertEquals('a' * 63689L * 378551 + 'b', Strconv.s13StringToHash("ab"));
	}

	@Test
	public void splitKeepsDelimitersInsideQuotesAndBrackets()
	{
		// Each open character pairs with the close character at the same index. A comma between a
		// pair is kept, so "b,c" in quotes and f(d,e) stay whole, and the quotes stay in the
		// piece.
		int[] open = { '"', '(' };
		int[] close = { '"', ')' };
		assertEquals("[a, \"b,c\", f(d,e), g]",
				Arrays.toString(Strconv.s13SplitString_WithExceptions("a,\"b,c\",f(d,e),g", ",", open, close)));
		// With no quotes or brackets in the input, the result equals the plain split, including
		// for the two-character delimiter ";;".
		assertEquals(Arrays.toString(Strconv.s13SplitString("a;;b;c", ";;")),
				Arrays.toString(Strconv.s13SplitString_WithExceptions("a;;b;c", ";;", open, close)));
	}
}
