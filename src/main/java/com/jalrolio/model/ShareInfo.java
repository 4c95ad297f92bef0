package com.jalrolio.model;

/**
 * What a game shares; JzApi only declares it.
 */
public class ShareInfo {
}
