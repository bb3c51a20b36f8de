package com.evbelia.spinandearn.yoearn;

class PossibleAngleValue {
    int angle;
    int value;
}
