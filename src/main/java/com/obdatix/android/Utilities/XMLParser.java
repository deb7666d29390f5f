package com.obdatix.android.Utilities;

/**
 * Kept for the pages that declare a parser; the data now comes from the web service.
 */
public class XMLParser {
}
