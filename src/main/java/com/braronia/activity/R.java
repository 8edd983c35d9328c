package com.braronia.activity;

public final class R {
}
