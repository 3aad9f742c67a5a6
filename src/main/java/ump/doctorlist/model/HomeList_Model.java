/*
 * Holds clinic lists per region and per script variant as public static fields, shared across the
 * whole process. Each list is null until some code assigns it.
 */
package ump.doctorlist.model;

import java.util.List;

/**
 * Nothing here synchronises access or resets these fields.
 */
public class HomeList_Model {
    // 香港
    public static List<HomePageClinic> hk_data;
    public static List<HomePageClinic> hk_data_tc;//繁体
    public static List<HomePageClinic> hk_data_sc;//简体

    // 澳门
    public static List<HomePageClinic> macau_data;
    public static List<HomePageClinic> macau_data_tc;
    public static List<HomePageClinic> macau_data_sc;

    // 中国
    public static List<HomePageClinic> china_data;
    public static List<HomePageClinic> china_data_tc;
    public static List<HomePageClinic> china_data_sc;
}
