// Stand-in for AppLovin's in-process communicator (the MAX SDK is not rebuilt): subscribers by
// topic, and publish, which the SDK would call on each impression's revenue.
package com.applovin.communicator;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLovinCommunicator {
    private static AppLovinCommunicator instance;
    private final Map<String, List<AppLovinCommunicatorSubscriber>> subscribers = new HashMap<>();

    public static synchronized AppLovinCommunicator getInstance(Context context) {
        if (instance == null) instance = new AppLovinCommunicator();
        return instance;
    }

    public synchronized void subscribe(AppLovinCommunicatorSubscriber subscriber, String topic) {
        List<AppLovinCommunicatorSubscriber> list = subscribers.get(topic);
        if (list == null) subscribers.put(topic, list = new ArrayList<>());
        if (!list.contains(subscriber)) list.add(subscriber);
    }

    public void publish(AppLovinCommunicatorMessage message) {
        List<AppLovinCommunicatorSubscriber> list;
        synchronized (this) {
            list = subscribers.get(message.getTopic());
            list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (AppLovinCommunicatorSubscriber s : list) s.onMessageReceived(message);
    }
}
