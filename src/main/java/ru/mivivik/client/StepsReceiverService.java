/*
 * Turns received XML text back into a DesignSteps: parse encodes the string as UTF-8 bytes and
 * doParse unmarshals them with JAXB through a StAX reader that has DTDs and external entities
 * switched off, then marshals the result to standard output. parse discards the returned object,
 * so the visible effect is the printed XML or an exception.
 */
package ru.mivivik.client;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class StepsReceiverService {
	
	protected static final Logger log = LogManager.getLogger(StepsReceiverService.class);
	
	public StepsReceiverService() throws Exception{
		
	}
	
	public void parse(String xml) throws Exception{
		// UTF-8 matches the encoding that PostDesignSteps.prepareXML uses for the XML text.
		ByteArrayInputStream bArray = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		this.doParse(bArray);
	}
	
	 private DesignSteps doParse(ByteArrayInputStream is) throws Exception {
	    	JAXBContext jc = JAXBContext.newInstance(DesignSteps.class);
	    	Unmarshaller mc = jc.createUnmarshaller();
	    	// no DTDs or external entities in received XML
	    	XMLInputFactory xif = XMLInputFactory.newFactory();
	    	xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	    	xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	    	XMLStreamReader xsr = xif.createXMLStreamReader(is);
	    	// Input whose root element is not DesignSteps makes unmarshal throw rather than
	    	// return.
	    	DesignSteps designSteps = (DesignSteps) mc.unmarshal(xsr);
			Marshaller m = jc.createMarshaller();
			System.out.println("Demarshal");
			m.marshal(designSteps, System.out);
			return designSteps;
		}
	
}
