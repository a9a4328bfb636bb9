/*
 * Event carrying one final SolarPageBean reference, exposed as the solarPage field.
 */
package com.telvenor.event;

import com.telvenor.entity.home.SolarPageBean;

public class SolarPageEvent {
    public final SolarPageBean solarPage;

    public SolarPageEvent(SolarPageBean solarPage) {
        this.solarPage = solarPage;
    }
}
