/*
 * Supplier whose kind picks what get() assembles from three injected providers: kind 0 yields a
 * ClockContext, and any other kind yields a DatabaseHelper. Each get() call pulls values from the
 * providers and builds a new object.
 */
package transport.backend;

import android.content.Context;

import factory.Supplier;

import inject.Provider;

import storage.DatabaseHelper;

import time.Clock;

public final class CreationContextProvider implements Supplier {
    /**
     * Selects the branch in get(), and with it what the second and third providers must return:
     * two clocks for kind 0, a name and an integer otherwise.
     */
    public final int kind;
    public final Provider contextProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;

    public CreationContextProvider(Provider contextProvider, Supplier secondProvider, Supplier thirdProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) contextProvider.get();
                Clock wallClock = (Clock) secondProvider.get();
                Clock monotonicClock = (Clock) thirdProvider.get();
                return new ClockContext(context, wallClock, monotonicClock);
            }
            default: {
                Context context = (Context) contextProvider.get();
                String name = (String) secondProvider.get();
                // Unboxes the third provider's value, so a null from it throws
                // NullPointerException here.
                int intValue = (Integer) thirdProvider.get();
                return new DatabaseHelper(intValue, context, name);
            }
        }
    }
}
