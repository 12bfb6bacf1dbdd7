package ru.mivivik.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QALogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		QALog.setDocServiceFolder(tmp.getRoot().getPath());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void saveScenario(String scenario, int steps) {
		QALog.initScenarioProject(scenario, "1", "Shop");
		for (int i = 1; i <= steps; i++) {
			QALog.addNewTestStep("step " + i);
		}
		QALog.saveHTML();
	}

	@Test
	public void documentsScenarioStepByStep() throws Exception {
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Thread other = new Thread(() -> {
			try {
				QALog.addNewTestStep("no scenario");
			} catch (Throwable e) {
				error.set(e);
			}
		});
		other.start();
		other.join();
		assertTrue(error.get() instanceof RuntimeException);

		QALog.initScenarioProject("login", "7", "Shop");
		assertThrows(RuntimeException.class, () -> QALog.addLastTestStepDesc("nothing to append to"));
		QALog.addLastStepResult("page opened");
		QALog.addNewTestStep("open page");
		QALog.addNewTestStep("enter name");
		QALog.addLastTestStepDesc("as admin");
		QALog.addLastStepResult("name shown");

		DesignSteps steps = QALog.getDesignSteps();
		assertEquals("shop", steps.getProject());
		assertEquals("login", steps.getScenario());
		assertEquals("7", steps.getId());
		List<TestStep> list = steps.getTestSteps();
		assertEquals(3, list.size());
		assertEquals("", list.get(0).getDesc());
		assertEquals("\npage opened", list.get(0).getResult());
		assertEquals("open page", list.get(1).getDesc());
		assertEquals("enter name\n<BR>as admin", list.get(2).getDesc());
		assertEquals("\nname shown", list.get(2).getResult());
	}

	@Test
	public void keepsEachThreadsDocumentWhileOtherThreadsStart() throws Exception {
		Thread starter = new Thread(() -> {
			for (int i = 0; i < 3000; i++) {
				Thread thread = new Thread(() -> QALog.initScenarioProject("parallel", "8", "Shop"));
				thread.start();
			}
		});
		QALog.initScenarioProject("main", "9", "Shop");
		starter.start();
		while (starter.isAlive()) {
			QALog.getDesignSteps();
		}
	}

	@Test
	public void takesScreenShotBeforeReadingItsSource() {
		IDocScreenShot shot = new IDocScreenShot() {
			private String source;

			public void takeScreenShot() {
				source = "aW1hZ2U=";
			}

			public String getScreenShotSource() {
				return source;
			}
		};
		QALog.initScenarioProject("search", "2", "Shop");
		QALog.addNewTestStep("search", shot);
		assertEquals("aW1hZ2U=", QALog.getDesignSteps().getTestSteps().get(0).getScreenshot());
	}

	@Test
	public void savesHtmlPagesImagesAndSerializedFile() throws Exception {
		byte[] image = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		final String source = Base64.encodeBase64String(image);
		QALog.initScenarioProject("cart", "3", "Shop");
		QALog.addNewTestStep("add item", new IDocScreenShot() {
			public void takeScreenShot() {
			}

			public String getScreenShotSource() {
				return source;
			}
		});
		QALog.addLastStepResult("item added");
		QALog.addNewTestStep("remove item");
		QALog.saveHTML();

		File dir = new File(tmp.getRoot(), "shop");
		assertTrue(new File(dir, "cart.srl").isFile());
		String index = read(new File(dir, "cart.html"));
		assertTrue(index.contains("<a href='cart_1.html'> view </a>"));
		assertTrue(index.contains("<a href='cart_2.html'> view </a>"));
		assertTrue(index.contains("add item") && index.contains("item added") && index.contains("remove item"));

		String first = read(new File(dir, "cart_1.html"));
		assertFalse(first.contains("cart_0.html"));
		assertTrue(first.contains("<A href='cart_2.html'> -> </A>"));
		String last = read(new File(dir, "cart_2.html"));
		assertTrue(last.contains("<A href='cart_1.html'> <- </A>"));
		assertFalse(last.contains("cart_3.html"));
		assertTrue(last.contains("step: 2/2"));

		assertArrayEquals(image, Files.readAllBytes(new File(dir, "cart_1.jpg").toPath()));
		assertEquals(0, new File(dir, "cart_2.jpg").length());
		assertThrows(RuntimeException.class, () -> QALog.getDesignSteps());
	}

	@Test
	public void readsSavedScenariosBack() throws Exception {
		saveScenario("first", 1);
		saveScenario("second", 3);
		File dir = new File(tmp.getRoot(), "shop");
		assertTrue(new File(dir, "notes.txt").createNewFile());

		List<DesignSteps> read = new DesignStepsSerializer().readDesignSteps(dir.getPath());
		assertEquals(2, read.size());
		int steps = 0;
		for (DesignSteps scenario : read) {
			steps += scenario.getTestSteps().size();
			assertEquals("step 1", scenario.getTestSteps().get(0).getDesc());
		}
		assertEquals(4, steps);
	}

	@Test
	public void exportIsNeededUntilSumIsRecordedAndAgainAfterChange() {
		QALog.initScenarioProject("pay", "4", "Shop");
		QALog.addNewTestStep("pay");
		DesignSteps steps = QALog.getDesignSteps();
		ExportEntry entry = new ExportEntry(steps.getScenario(), steps.getId(), steps.getCheckSum());
		assertTrue(entry.getNeedExport());
		entry.setExportedCheckSum(steps.getCheckSum());
		assertFalse(entry.getNeedExport());

		QALog.addNewTestStep("confirm");
		entry.setCurrentCheckSum(steps.getCheckSum());
		assertTrue(entry.getNeedExport());
	}

	@ALMTestCase(id = 11, desc = "single")
	@ALMTestCases({ @ALMTestCase(id = 12, desc = "first"), @ALMTestCase(id = 13, desc = "second") })
	public void tagged() {
	}

	@Test
	public void readsTestCaseTagsByReflection() throws Exception {
		ALMTestCase single = getClass().getMethod("tagged").getAnnotation(ALMTestCase.class);
		assertEquals(11, single.id());
		assertEquals("single", single.desc());
		ALMTestCase[] many = getClass().getMethod("tagged").getAnnotation(ALMTestCases.class).value();
		assertEquals(2, many.length);
		assertEquals(13, many[1].id());
		assertEquals("second", many[1].desc());
	}
}
