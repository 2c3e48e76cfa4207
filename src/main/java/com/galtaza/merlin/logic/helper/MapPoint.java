package com.galtaza.merlin.logic.helper;

import com.galtaza.merlin.connect.response.delivery.DelPoints;

import java.util.ArrayList;

/**
 * Lista punktow DelPoints
 */
public class MapPoint extends ArrayList<DelPoints> {
	
}
