/*
 * Renders a DesignSteps as static HTML in the project folder under QALog.DocServiceFolder: an
 * index page <scenario>.html with a table of steps, and for each step a decoded image
 * <scenario>_<n>.jpg plus a page <scenario>_<n>.html with home, previous and next links. convert
 * writes the index through the helpers in the order top, header, table, bottom, then
 * saveScreenShots writes the per-step files. Both loops number steps from 1 in list order, so the
 * index's view links match the per-step file names.
 */
package ru.mivivik.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64;

public class DesignStepsHtmlConverter {

	public void convert(DesignSteps designSteps) throws IOException  {
		// FileWriter creates only the file, so the project folder must exist; QALog.saveHTML
		// serializes first, which creates it.
		FileWriter fw = new FileWriter(QALog.DocServiceFolder + File.separator + designSteps.getProject() + File.separator + designSteps.getScenario() + ".html");	
		addPageTop(fw);
		addHeader(designSteps, fw);
		addStepsTable(designSteps, fw);
		addPageBottom(fw);
		// Closed before the per-step files are written.
		fw.close();
		this.saveScreenShots(designSteps);
	}
	
	private void saveScreenShots(DesignSteps designSteps) throws IOException{
		int stepNumber = 1;
		int size = designSteps.getTestSteps().size();
		
		for (TestStep testStep : designSteps.getTestSteps()) {
			File screenShotFile = new File(QALog.DocServiceFolder  +  File.separator +  designSteps.getProject() + File.separator + designSteps.getScenario() + "_"+stepNumber+".jpg");
			OutputStream out = new FileOutputStream(screenShotFile);
			
			// Screenshots are Base64 text; an empty screenshot decodes to zero bytes and yields an
			// empty .jpg file.
			byte [] imageBinary = Base64.decodeBase64(testStep.getScreenshot().getBytes());
			
			out.write(imageBinary);
			out.close();

			File stepHtmlFile = new File(QALog.DocServiceFolder + File.separator + designSteps.getProject() + File.separator + designSteps.getScenario() + "_"+stepNumber+".html");
			FileWriter fw = new FileWriter(stepHtmlFile);
			fw.write("<HTML><BODY>");
			fw.write("<A href='"+designSteps.getScenario() + ".html'> home </A> <BR>");
			// Step 1 gets a placeholder instead of a previous link, and the last step a
			// placeholder instead of a next link; with 3 steps, step 2 links to _1 and _3.
			if ( stepNumber -1 >= 1 ){
				fw.write("<A href='"+designSteps.getScenario() + "_"+(stepNumber -1)+".html'> <- </A> &nbsp; &nbsp;");
			} else {
				fw.write(" -- &nbsp; &nbsp;");
			}

			if ( stepNumber +1 <= size ){
				fw.write("<A href='"+designSteps.getScenario() + "_"+(stepNumber +1)+".html'> -> </A>");
			} else {
				fw.write(" -- ");
			}
			
			fw.write("<BR><BR>");
			// Shows position as number over total, e.g. "step: 2/3".
			fw.write("step: " + stepNumber + "/" + size + "<BR>");
			fw.write("action: " + testStep.getDesc() + "<BR>");

			fw.write("check : " + testStep.getResult() + "<BR><BR>");

			fw.write("<img src='"+designSteps.getScenario() + "_"+stepNumber+".jpg' >");

			fw.write("</BODY></HTML>");
			
			fw.close();
			
			stepNumber++;
		}
	}

	private void addPageTop(FileWriter fw) throws IOException{
		fw.write("<HTML>\n");
		fw.write("<BODY bgcolor='#D0DEF2'>\n");
	}

	private void addHeader(DesignSteps designSteps, FileWriter fw) throws IOException{
		fw.write("<H3>" + designSteps.getScenario() + "</H3>\n\n");
	}
	
	private void addStepsTable(DesignSteps designSteps, FileWriter fw) throws IOException{
		fw.write("<TABLE border=1>\n");

		int stepNumber = 1;
		
		for (TestStep step : designSteps.getTestSteps()) {
			fw.write("<TR>\n");
			// Same name as the per-step page that saveScreenShots writes for this step number.
			String href = "<a href='" + designSteps.getScenario() + "_"+stepNumber+".html" + "'> view </a> ";
			fw.write("<TD>"+href+"</TD>");
			// Descriptions go in unescaped, so the <BR> that DesignSteps.addLastTestStepDesc
			// inserts renders as a line break.
			fw.write("<TD>"+" <BR>" + step.getDesc() + "</TD>");
			// An empty result becomes &nbsp; so the table cell still shows.
			fw.write("<TD>"+((step.getResult().equals("")) ? "&nbsp;" : step.getResult() ) + "</TD>");	
			fw.write("</TR>");
			stepNumber++;
		}

		fw.write("</TABLE>\n");
	}

	private void addPageBottom(FileWriter fw) throws IOException{
		fw.write("</BODY>\n");
		fw.write("</HTML>\n");
	}
}
