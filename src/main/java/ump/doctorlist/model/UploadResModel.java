package ump.doctorlist.model;

/**
 * Reply of the head-image upload; nothing reads it.
 */
public class UploadResModel {
}
