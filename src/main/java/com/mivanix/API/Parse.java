/*
 * Turns a JSON array of posts into a modifiable list; copying into an ArrayList lets callers add
 * or remove items, which the fixed-size Arrays.asList view would not allow.
 */
package com.mivanix.API;

import android.content.Context;

import com.google.gson.Gson;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the shop server's answers.
 */
public class Parse {
    public static List<ObjPost> getPost(Context context, String json) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, ObjPost[].class)));
    }
}
