import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import ru.mivivik.client.ALMTestCase;
import ru.mivivik.client.DesignSteps;
import ru.mivivik.client.DesignStepsSerializer;
import ru.mivivik.client.ExportEntry;
import ru.mivivik.client.IDocScreenShot;
import ru.mivivik.client.QALog;

/**
 * A test as a caller of the library writes it.
 * Run: java -cp <project class path> example/Example.java <server url> <output folder> <image file>
 */
public class Example {

	@ALMTestCase(id = 101, desc = "login")
	public void login(final String imageFile) {
		QALog.addNewTestStep("Open the login page", new IDocScreenShot() {
			private String source;

			public void takeScreenShot() {
				try {
					source = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(imageFile)));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			public String getScreenShotSource() {
				return source;
			}
		});
		QALog.addLastStepResult("The login form is shown");
		QALog.addNewTestStep("Enter user name and password");
		QALog.addLastTestStepDesc("press Login");
		QALog.addLastStepResult("The start page greets the user");
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		QALog.configureServerURL(args[0]);
		QALog.setDocServiceFolder(args[1]);
		new File(args[1]).mkdirs();

		Method test = Example.class.getMethod("login", String.class);
		ALMTestCase testCase = test.getAnnotation(ALMTestCase.class);
		QALog.initScenarioProject(testCase.desc(), String.valueOf(testCase.id()), "Shop");
		test.invoke(new Example(), args[2]);
		QALog.postResultToServer();
		QALog.saveHTML();

		for (DesignSteps steps : new DesignStepsSerializer().readDesignSteps(args[1] + File.separator + "shop")) {
			ExportEntry entry = new ExportEntry(steps.getScenario(), steps.getId(), steps.getCheckSum());
			System.out.println("read back: " + steps.getScenario() + " (id " + steps.getId() + "), "
					+ steps.getTestSteps().size() + " steps, needs export: " + entry.getNeedExport());
		}
	}
}
