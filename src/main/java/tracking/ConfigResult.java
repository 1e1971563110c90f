/*
 * Holds one of three things in two untyped fields: an operation result (success or error with a
 * message), the app-wide tracker hub, or a builder step. The hub, reached through getInstance,
 * keeps the registered Trackers in status and forwards each dimension and event to all of them in
 * registration order. parseConfig stores the parsed tracker configuration in payload. The builder
 * form adds its part to the wrapped builder under its key.
 */
package tracking;

import app.orm.ResultStatus;
import builder.Builder;
import builder.Part;
import builder.Step;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class ConfigResult implements Step {

	public static ConfigResult instance;

	public static ConfigResult successInstance;
	
	public static ConfigResult failure(String error) {
        ConfigResult configResult = new ConfigResult(1);
		configResult.status = ResultStatus.ERROR;
		configResult.payload = error;
		return configResult;
	}

	public static ConfigResult success() {
		// A single success result is created lazily and shared by every caller, while failure
		// builds a new result each time.
		if (successInstance == null) {
			successInstance = new ConfigResult(1);
			successInstance.status = ResultStatus.SUCCESS;
		}
		return successInstance;
	}

	public final boolean isSuccess() {
		return (ResultStatus) status == ResultStatus.SUCCESS;
	}

	// Result status, the tracker list of the shared instance, or the wrapped builder
	public Object status;
	// Error message, parsed TrackerConfig, or the builder key
	public Object payload;

	// Kind 1 builds a plain result; any other kind builds the shared tracker instance
	public ConfigResult(int kind) {
		// Any kind other than 1 also replaces the shared instance returned by getInstance.
		if (kind != 1) {
			instance = this;
			status = new ArrayList<Tracker>();
		}
	}

	public ConfigResult(Builder builder, String key) {
		this.status = builder;
		this.payload = key;
	}
	
	public final void addListener(Tracker tracker) {
		((ArrayList<Tracker>) status).add(tracker);
	}
	
	public final void parseConfig(InputStream is) {
		ConfigHandler analysador = new ConfigHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = null;
		TrackerConfig configuracion = null;
		try {
			sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(analysador);
			xr.parse(new InputSource(is));
			configuracion = analysador.config;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse failure is printed and leaves payload null, replacing any earlier config.
		payload = configuracion;
	}

	public static final ConfigResult getInstance() {
		if (instance == null) {
			instance = new ConfigResult(0);
		}
		return instance;
	}

	public final void notifyDimension(Integer id, String value) {
		for (Tracker l : (ArrayList<Tracker>) status) {
			l.setDimension(id, value);
		}
	}

	public final void notifyEvent(String category, String event, String id) {
		for (Tracker l : (ArrayList<Tracker>) status) {
			l.sendEvent(category, event, id);
		}
	}

    @Override
    public Builder apply(Part object) {
		((Builder) status).add((String) payload, object);
		return ((Builder) status);
    }
}
