package com.melvonor.melvonor.observer;

/**
 * A source whose results are handed to the registered ObserverChange instances.
 */
public interface ObservableInterface {

    void addObserver(ObserverChange observer);

    void removeObserver(ObserverChange observer);

    void notifyObserver(Object object);
}
