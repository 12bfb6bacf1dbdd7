/*
 * Sends a DesignSteps to a server. prepareXML marshals it with JAXB into an XML string, and doPost
 * sends that string as a chunked text/plain UTF-8 POST to serverUrl plus a fixed path, echoing the
 * response body to standard output. send returns the XML, or an empty string when marshalling
 * fails; errors from the POST are caught and reported inside post and doPost, so send still
 * returns the XML then.
 */
package ru.mivivik.client;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class PostDesignSteps {
	
    protected static final Logger log = org.apache.log4j.Logger.getLogger(PostDesignSteps.class);
    
    /**
     * doPost appends a path that starts with '/', so a trailing slash here produces a double
     * slash.
     */
    protected String serverUrl = "";

	public PostDesignSteps(String serverUrl) {
		super();
		this.serverUrl = serverUrl;
	}
	
	public String send(DesignSteps steps) {
        try {
        	String xml = this.prepareXML(steps);
        	this.post(xml);
        	return xml;
		} catch (Exception e) {
			// Errors go both to standard output and to the log.
			System.out.println(e.toString());
			log.error(e, e);
			return "";
		}
	}
	
	private void post(String xml) throws Exception{
		try {
			// Exceptions other than IOException escape doPost and are logged here rather than
			// reaching send.
			this.doPost(xml);
		} catch (Exception e) {
			log.error(e ,e);
		}
	}

	private void doPost1(String xml) throws Exception  {
		URL u = new URL("http://localhost:8080/kerala/pushsteps");
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/plain");
		OutputStream os = conn.getOutputStream();
		os.write(xml.getBytes());
		os.close();
	}
	
	private void doPost(String xml) throws Exception {
		HttpClient client  = new DefaultHttpClient();
		HttpPost post = new HttpPost(this.serverUrl + "/kerala/pushsteps");
		try {
			StringEntity entity = new StringEntity(xml, ContentType.create("text/plain", Consts.UTF_8));
			// Chunked transfer encoding sends the body without a Content-Length header.
			entity.setChunked(true);
			post.setEntity(entity);

			HttpResponse response = client.execute(post);
	
			// The response is decoded with the platform default charset, since InputStreamReader
			// gets none.
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			String line = ""; 
			while ((line = rd.readLine()) != null) { 
				System.out.println(line);
			}
			rd.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally {
			// Runs whether or not the request succeeded, releasing the connections of this
			// per-call client.
			client.getConnectionManager().shutdown();
		}
	}
	
	public String prepareXML(DesignSteps steps) throws JAXBException{
		log.info("Steps count:" + steps.getTestSteps().size());
    	// A new JAXBContext is built on each call.
    	JAXBContext jc = JAXBContext.newInstance(DesignSteps.class);
    	Marshaller m = jc.createMarshaller();
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
    	m.marshal(steps, ba);
		// JAXB writes UTF-8, as the XML declares.
		return new String(ba.toByteArray(), StandardCharsets.UTF_8);
	}
}
