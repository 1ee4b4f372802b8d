package com.norrerix.promises.model;

/**
 * Element type of ApiRepository's unused promise type list; it carries no data.
 */
public class PromiseType {
}
