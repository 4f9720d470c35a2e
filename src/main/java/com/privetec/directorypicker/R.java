package com.privetec.directorypicker;

public final class R {
}
