package com.talbero.spatial.business.model;

/**
 * Stand-in for the host's bins of the kinds the module names no class of (bin models, rows, slots):
 * a spatial_bin row whose bin_class no other bin class is mapped to, read here as a plain bin.
 */
public class Bin extends AbstractBin {
}
