/*
 * Drives ActionsLoader.loadAllActionsFromConfigFile with inline XML and checks what
 * ActionConstant.getAction then finds for each id. load wraps the snippet in an actions element
 * and swaps in a context class loader that serves it under ActionConstant.ACTION_CONFIG_FILE,
 * restoring the original loader afterwards. Each test uses ids of its own, because the action
 * registry is static state shared by every load. Several tests put a trailing action after the
 * faulty one to show that loading stops at the first error instead of skipping it.
 */
package com.framework.action.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;

import org.junit.Test;

/**
 * The loader's error paths, each on a config of its own with ids of its own.
 */
public class ActionsLoaderTest {

	/**
	 * Class attribute shared by the tests that need an existing action class; the tests expect
	 * hello to resolve on it.
	 */
	private static final String DEMO = "class=\"com.example.action.DemoAction\"";

	/**
	 * Gives PlainAction a superclass method without a body, the case
	 * superclassMethodsWithoutBodyAreSkipped exercises.
	 */
	public abstract static class AbstractAction {
		public abstract String name();
	}

	public static class PlainAction extends AbstractAction {
		public String name() {
			return "plain";
		}

		/**
		 * Its parameter name who is what the loader must read back from the class file.
		 */
		public String hello(String who) {
			return who;
		}
	}

	private static void load(String actions) {
		final String xml = "<actions>" + actions + "</actions>";
		Thread thread = Thread.currentThread();
		ClassLoader original = thread.getContextClassLoader();
		// Only the config file name is answered from memory; every other resource goes to the
		// original loader so classes still load normally.
		thread.setContextClassLoader(new ClassLoader(original) {
			@Override
			public InputStream getResourceAsStream(String name) {
				return name.equals(ActionConstant.ACTION_CONFIG_FILE) ? new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))
						: super.getResourceAsStream(name);
			}
		});
		// The finally restores the previous loader even when loading throws, so later tests see
		// the normal classpath.
		try {
			ActionsLoader.loadAllActionsFromConfigFile();
		} finally {
			thread.setContextClassLoader(original);
		}
	}

	@Test
	public void duplicateIdStopsLoadingThere() {
		// The test treats "dup" as the same id as "/dup": the first entry keeps method hello and
		// nothing after the duplicate is registered.
		load("<action id=\"/dup\" " + DEMO + " method=\"hello\"/><action id=\"dup\" " + DEMO + " method=\"item\"/>"
				+ "<action id=\"/afterDup\" " + DEMO + " method=\"hello\"/>");
		assertEquals("hello", ActionConstant.getAction("/dup").getActionMethodName());
		assertNull(ActionConstant.getAction("/afterDup"));
	}

	@Test
	public void emptyIdIsSkipped() {
		// An action with no id attribute is passed over without ending the load, so the one after
		// it is still registered.
		load("<action " + DEMO + " method=\"hello\"/><action id=\"/afterEmpty\" " + DEMO + " method=\"hello\"/>");
		assertNotNull(ActionConstant.getAction("/afterEmpty"));
	}

	@Test
	public void superclassMethodsWithoutBodyAreSkipped() {
		// PlainAction inherits the abstract name(); the loader must skip that bodiless method and
		// still read hello's parameter name.
		load("<action id=\"/plain\" class=\"" + PlainAction.class.getName() + "\" method=\"hello\"/>");
		assertEquals("who", ActionConstant.getAction("/plain").getParamNamesArray()[0]);
	}

	@Test
	public void methodWithoutParameterNamesStopsLoading() throws Exception {
		// Javassist writes no local variable table, as javac without -g:vars.
		CtClass noNames = ClassPool.getDefault().makeClass(getClass().getPackage().getName() + ".NoNamesAction",
				ClassPool.getDefault().get(PlainAction.class.getName()));
		noNames.addMethod(CtNewMethod.make("public String greet(String who) { return who; }", noNames));
		// toClass defines the class beside ActionsLoaderTest so the loader can find it by name;
		// defrost lets the frozen CtClass be modified again.
		noNames.toClass(ActionsLoaderTest.class);
		noNames.defrost();
		// The second action has no class or method, yet stays unregistered only because loading
		// has already stopped at /noNames.
		load("<action id=\"/noNames\" class=\"" + noNames.getName() + "\" method=\"greet\"/><action id=\"/afterNoNames\"/>");
		assertNull(ActionConstant.getAction("/noNames"));
		assertNull(ActionConstant.getAction("/afterNoNames"));
	}

	@Test
	public void malformedConfigLoadsNothing() {
		// The unterminated element makes the XML unparsable, so nothing from this config is
		// registered.
		load("<action id=\"/broken\"");
		assertNull(ActionConstant.getAction("/broken"));
	}

	@Test
	public void missingClassOrMethodStopsLoading() {
		// An unknown class, and an unknown method on a known class, each end the load before the
		// trailing action is reached.
		load("<action id=\"/noClass\" class=\"com.example.action.NoSuchAction\" method=\"hello\"/><action id=\"/afterNoClass\"/>");
		assertNull(ActionConstant.getAction("/noClass"));
		assertNull(ActionConstant.getAction("/afterNoClass"));
		load("<action id=\"/noMethod\" " + DEMO + " method=\"noSuchMethod\"/><action id=\"/afterNoMethod\"/>");
		assertNull(ActionConstant.getAction("/noMethod"));
		assertNull(ActionConstant.getAction("/afterNoMethod"));
	}
}
