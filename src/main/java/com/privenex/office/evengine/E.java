package com.privenex.office.evengine;

public interface E extends EvConstants {
}
