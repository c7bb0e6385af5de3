// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphUser (the signed-in user's Graph profile).
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

    String getId();

    String getName();

    Map<String, Object> asMap();
}
