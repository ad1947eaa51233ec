package com.galdetix.gamezonesdk.game.json;

import com.light2345.xbridge.JsonProcessor;
import com.galdetix.gamezonesdk.GameZoneSdk;

public class GameJsonProcessor implements JsonProcessor {

    @Override
    public String toJsonString(Object object) {
        // A null object yields null, and so does the case where no processor is registered with
        // GameZoneSdk.
        if (object == null) {
            return null;
        }
        JSONProcessor processor = GameZoneSdk.getJsonProcessor();
        if (processor != null) {
            return processor.toJSONString(object);
        }
        return null;
    }

}
