/*
 * Stand-in for the B4A Firebase push library: there is no push server here. It reads the platform's push
 * intents (a message is action com.google.android.c2dm.intent.RECEIVE with its data as string extras; a
 * new token is action com.google.firebase.messaging.NEW_TOKEN with extra "token") and records topics.
 */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseNotificationsService {
    public static class FirebaseMessageWrapper {
        public final ArrayList<String> topics = new ArrayList<>();
        private BA ba;
        private String prefix;

        public void Initialize(BA ba, String prefix) {
            this.ba = ba;
            this.prefix = prefix.toLowerCase(BA.cul);
        }

        /** Raises prefix_messagearrived or prefix_tokenrefresh for a push intent; passes over any other. */
        public void HandleIntent(Intent intent) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                HashMap<String, Object> data = new HashMap<>();
                for (String key : extras.keySet()) {
                    if (extras.getString(key) != null) {
                        data.put(key, extras.getString(key));
                    }
                }
                RemoteMessageWrapper message = new RemoteMessageWrapper();
                message.setObject(data);
                ba.raiseEvent(null, prefix + "_messagearrived", message);
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                ba.raiseEvent(null, prefix + "_tokenrefresh", extras.getString("token"));
            }
        }

        /**
         * The topic is only recorded here, unlike B4A, which subscribes to it with Firebase.
         */
        public void SubscribeToTopic(String topic) {
            topics.add(topic);
            Log.i("B4A", "Subscribed to topic: " + topic);
        }
    }

    public static class RemoteMessageWrapper extends AbsObjectWrapper<java.util.Map<String, Object>> {
        public Map GetData() {
            return AbsObjectWrapper.ConvertToWrapper(new Map(), getObject());
        }
    }
}
