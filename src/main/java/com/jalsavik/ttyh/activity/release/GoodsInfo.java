/*
 * Mutable record of one goods release, which the release fragments and the region spinner helper
 * write into directly.
 */
package com.jalsavik.ttyh.activity.release;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfo {
     public String destinationAddress;
     public String departureTime;

     public String origin;
     public String destination;

     /**
      * Filled by RegionDataProvider.addParts from the origin half of the description text.
      */
     public ArrayList<String> originParts;
     public ArrayList<String> destinationParts;
     public List<String> startMatches;
     public List<String> endMatches;

     public String description;
     public String originAddress;
     /**
      * 1-based position in the car type list, so 0 means no type chosen.
      */
     public int carTypeIndex;
     public String arrivalTime;
     public float weight;
     public float length;
}
