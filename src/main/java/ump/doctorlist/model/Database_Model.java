/*
 * Holds the app's cached reference lists (areas, districts, subjects, disclaimers, doctor
 * profiles, ad banners, logos, important info and the two service lists) plus one checksum object
 * in a single container. Each field is paired with a getter and setter and nothing else, so the
 * model carries no logic of its own. Whoever fills it decides which parts get set; unset parts
 * stay null.
 */
package ump.doctorlist.model;

import java.util.ArrayList;

public class Database_Model {

    /**
     * Every field starts as null and stays null until its setter runs, so readers must null-check
     * before iterating, and a never-set list is a different state from an empty one.
     */
    ArrayList<App_Important_Info> app_important_info_list = null;
    ArrayList<App_Med_Sch_In_Services> app_med_sch_in_services_list = null;
    ArrayList<App_Med_Sch_Ex_Services> app_med_sch_ex_services_list = null;
    ArrayList<App_Area> app_area_list = null;
    ArrayList<App_District> app_district_list = null;
    ArrayList<App_SP_Subject> app_sp_subject_list = null;
    ArrayList<App_Disclaimer> app_disclaimer_list = null;
    ArrayList<App_DoctorProfile> app_doctorprofile_list = null;
    ArrayList<App_Ads_Banner> app_ads_banner_list = null;
    /**
     * Unlike the other fields, the checksum is a single object rather than a list.
     */
    App_Checksum app_checksum = null;
    ArrayList<App_Logo> app_logo_list = null;

    /**
     * Returns the stored list reference itself, so edits made through it are seen by every other
     * holder of this model.
     */
    public ArrayList<App_Important_Info> getApp_important_info_list() {
        return app_important_info_list;
    }

    /**
     * Stores the caller's list reference as given; passing null clears this part of the model.
     */
    public void setApp_important_info_list(ArrayList<App_Important_Info> app_important_info_list) {
        this.app_important_info_list = app_important_info_list;
    }

    public ArrayList<App_Med_Sch_In_Services> getApp_med_sch_in_services_list() {
        return app_med_sch_in_services_list;
    }

    public void setApp_med_sch_in_services_list(ArrayList<App_Med_Sch_In_Services> app_med_sch_in_services_list) {
        this.app_med_sch_in_services_list = app_med_sch_in_services_list;
    }

    public ArrayList<App_Med_Sch_Ex_Services> getApp_med_sch_ex_services_list() {
        return app_med_sch_ex_services_list;
    }

    public void setApp_med_sch_ex_services_list(ArrayList<App_Med_Sch_Ex_Services> app_med_sch_ex_services_list) {
        this.app_med_sch_ex_services_list = app_med_sch_ex_services_list;
    }

    public ArrayList<App_Area> getApp_area_list() {
        return app_area_list;
    }

    public void setApp_area_list(ArrayList<App_Area> app_area_list) {
        this.app_area_list = app_area_list;
    }

    public ArrayList<App_District> getApp_district_list() {
        return app_district_list;
    }

    public void setApp_district_list(ArrayList<App_District> app_district_list) {
        this.app_district_list = app_district_list;
    }

    public ArrayList<App_SP_Subject> getApp_sp_subject_list() {
        return app_sp_subject_list;
    }

    public void setApp_sp_subject_list(ArrayList<App_SP_Subject> app_sp_subject_list) {
        this.app_sp_subject_list = app_sp_subject_list;
    }

    public ArrayList<App_Disclaimer> getApp_disclaimer_list() {
        return app_disclaimer_list;
    }

    public void setApp_disclaimer_list(ArrayList<App_Disclaimer> app_disclaimer_list) {
        this.app_disclaimer_list = app_disclaimer_list;
    }

    public ArrayList<App_DoctorProfile> getApp_doctorprofile_list() {
        return app_doctorprofile_list;
    }

    public void setApp_doctorprofile_list(ArrayList<App_DoctorProfile> app_doctorprofile_list) {
        this.app_doctorprofile_list = app_doctorprofile_list;
    }

    public ArrayList<App_Ads_Banner> getApp_ads_banner_list() {
        return app_ads_banner_list;
    }

    public void setApp_ads_banner_list(ArrayList<App_Ads_Banner> app_ads_banner_list) {
        this.app_ads_banner_list = app_ads_banner_list;
    }

    public App_Checksum getApp_checksum() {
        return app_checksum;
    }

    /**
     * Replaces the single checksum object; null is accepted and returned by the getter afterwards.
     */
    public void setApp_checksum(App_Checksum app_checksum) {
        this.app_checksum = app_checksum;
    }

    public ArrayList<App_Logo> getApp_logo_list() {
        return app_logo_list;
    }

    public void setApp_logo_list(ArrayList<App_Logo> app_logo_list) {
        this.app_logo_list = app_logo_list;
    }
}
