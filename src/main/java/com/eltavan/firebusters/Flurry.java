package com.eltavan.firebusters;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Singleton over FlurryAgent for the engine's analytics calls, which Natives posts to the handler's
 * thread.
 */
public class Flurry {
    private static Flurry m_instance = null;

    /**
     * Parameters gathered for each event until the call that sends it.
     */
    private final HashMap<String, HashMap<String, String>> m_Params = new HashMap<String, HashMap<String, String>>();

    private Flurry(){}

    public static Flurry GetInstance(){
        if(m_instance == null)
            m_instance = new Flurry();
        return m_instance;
    }

    public void logEvent(String eventId, boolean bTimeCheck){
        FlurryAgent.logEvent(eventId, bTimeCheck);
    }

    /**
     * Adds key and value to eventId's parameters. With bSend, the event is logged with all of them,
     * and they are forgotten.
     */
    public void logEvent(String eventId, String key, String value, boolean bSend, boolean bTimeCheck){
        HashMap<String, String> params = m_Params.get(eventId);
        if(params == null){
            params = new HashMap<String, String>();
            m_Params.put(eventId, params);
        }
        params.put(key, value);

        if(bSend){
            FlurryAgent.logEvent(eventId, params, bTimeCheck);
            m_Params.remove(eventId);
        }
    }

    public void endTimedEvent(String eventId){
        FlurryAgent.endTimedEvent(eventId);
    }
}
