/*
 * Keeps one static list of photo strings for the whole process, so MyPreviewActivity and its
 * adapter read the same data; adds skip duplicates and nothing synchronizes access.
 */
package ump.doctorlist.photopreview;

import java.util.ArrayList;

public class PreviewResult {
    public static ArrayList<String> photos = new ArrayList<String>();

    public static boolean isSelected(String id) {
        if(photos.size() > 0) {
            for(String photoId:photos) {
                if(id.equals(photoId))
                    return true;
            }
        }

        return false;
    }

    /**
     * Scans the list linearly and appends only if no equal string exists. A null id is appended
     * when the list is empty; otherwise id.equals throws, the catch prints it, and nothing is
     * added.
     */
    public static void addPhoto(String id) {
        try {
            boolean canAdd = true;
            if(photos.size() > 0) {
                for(String photoId:photos) {
                    if(id.equals(photoId))
                        canAdd = false;
                }
            }
            if(canAdd)
                photos.add(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removePhoto(String id) {
        try {
            if(photos.size() > 0) {
                for(String photoId:photos) {
                    if(id.equals(photoId)) {
                        // Returning right after remove leaves the for-each loop before its
                        // iterator can throw ConcurrentModificationException; only the first equal
                        // entry is removed.
                        photos.remove(id);
                        return;
                    }
                }
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }
    /**
     * An out-of-range position throws IndexOutOfBoundsException from get, which sits outside the
     * try in removePhoto(String).
     */
    public static void removePhoto(int position) {
        removePhoto(photos.get(position));
    }
    public static void clear() {
        photos.clear();
    }
    public static boolean isEmpty() {
        return photos.isEmpty();
    }
    public static int count() {
        return photos.size();
    }
    public static String getPhotoPath(int position) {
        return photos.get(position);
    }
}
