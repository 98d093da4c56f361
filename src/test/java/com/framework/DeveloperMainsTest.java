/*
 * Runs several classes' main methods and compares what they print with fixed expectations. output
 * swaps System.out for a UTF-8 buffer, runs the main, always puts the original stream back, and
 * turns platform line separators into "\n" so the expected strings hold on any OS.
 * MvcMenuConfigLoader.main is run only for its side effect of filling treeNodeCachMap, which the
 * last assertion then reads.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.framework.action.common.ActionsExecuter;
import com.framework.action.common.ActionsLoader;
import com.framework.action.rule.MvcMenuConfigLoader;
import com.framework.util.EncryUtil;
import com.pelvalin.util.PageUtil;
import com.pelvalin.util.PriceConvertUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The developers' mains print what their comments say.
 */
public class DeveloperMainsTest {

	private interface Main {
		void run() throws Exception;
	}

	private static String output(Main main) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on so that everything printed is already in the buffer when it is read.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run();
		} finally {
			// The original stream is put back in finally, so a failing main does not leave later
			// tests printing into the buffer.
			System.setOut(original);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
	}

	@Test
	public void mainsPrintWhatTheirCommentsSay() throws Exception {
		assertEquals("Key = weiPageId, Value = \nKey = business, Value = bi\nweiPageId/business=bi\n/h5\n",
				output(() -> ActionsLoader.main(new String[0])));
		assertEquals(" prePindId = 16 current = 17 nextPinId = 18\n", output(() -> PageUtil.main(new String[0])));
		assertEquals("0.01\n1\n", output(() -> PriceConvertUtil.main(new String[0])));
		String encoded = output(() -> ActionsExecuter.main(new String[0]));
		// ActionsExecuter prints eleven '=' characters and then an encoded value. substring(11)
		// cuts off that prefix before decoding.
		assertTrue(encoded.startsWith("==========="));
		assertEquals("10003", EncryUtil.decode(encoded.substring(11).trim()));
		MvcMenuConfigLoader.main(new String[0]);
		// Checks the name of the second child of the "admin" tree, which must be Users.
		assertEquals("Users", MvcMenuConfigLoader.treeNodeCachMap.get("admin").getAllChildren().get(1).getMenuVo().getMenuCName());
	}
}
