package com.qualazo.qualazo.bean;

/** The data of the footprint city check (checkCity / showFootprint); callers read only the envelope's errorCode. */
public class FootPrintHttpBean {
}
