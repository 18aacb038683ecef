package com.ease.model;

/**
 * Base of the models shown by the home cards and holders; a plain BaseModel is an empty card.
 */
public class BaseModel {
}
