package com.norrerio.studentkonnect;

/**
 * A category, named by a list field that nothing fills.
 */
public class CategoryModel {
}
