/*
 * Wraps a list of ringtones in a single list field.
 */
package com.telnonix.model;

import java.util.ArrayList;

public class RingtoneList {
    public ArrayList<RingtoneObj> list;
}
