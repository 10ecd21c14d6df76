package com.norrerio.studentkonnect;

/**
 * A place nearby, named by a list field that nothing fills.
 */
public class NearByModel {
}
