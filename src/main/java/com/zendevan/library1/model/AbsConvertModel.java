package com.zendevan.library1.model;

/**
 * Base of the models' json converters.
 */
public abstract class AbsConvertModel<T> implements IConvertJson.IConvertModel<T> {
}
