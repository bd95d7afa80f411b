package org.solvelin.online.lib.spi;

import javax.json.JsonObject;

import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.lib.api.OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterFactory;

/**
 * Stand-in for the host's config base class: the factory, stored in JSON by its name, and the
 * online URL.
 */
public abstract class AbstractOnlineUserIdentificationRequesterConfig {

    protected OnlineUserIdentificationRequesterFactory factory;
    protected String urlOnline;

    protected AbstractOnlineUserIdentificationRequesterConfig(OnlineUserIdentificationRequesterFactory factory, String urlOnline) {
        this.factory = factory;
        this.urlOnline = urlOnline;
    }

    public OnlineUserIdentificationRequesterFactory getFactory() {
        return this.factory;
    }

    public String getUrlOnline() {
        return this.urlOnline;
    }

    public void fromJson(JsonObject json) {
        this.factory = OnlineLocator.getOnlineManager().getUserIdentificationRequester(json.getString("factory", null));
        this.urlOnline = json.getString("urlOnline", null);
    }

    public JsonObjectBuilder toJsonBuilder() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.add("factory", this.factory.getName());
        builder.add("urlOnline", this.urlOnline);
        return builder;
    }
}
