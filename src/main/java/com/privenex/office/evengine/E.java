package com.privenex.office.evengine;

// EvConstants의 다른 이름: E.EV_DOCTYPE 등은 EvConstants의 같은 묶음이다
public interface E extends EvConstants {
}
