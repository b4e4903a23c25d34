package com.obbelix.bangbang.model;

/**
 * Live lesson parameters (1000121); stored whole under "live_params".
 */
public class LiveParamsBean extends BBObject {
    private static final long serialVersionUID = 5370851524133706219L;
}
