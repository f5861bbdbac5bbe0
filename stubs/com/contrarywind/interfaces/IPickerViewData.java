// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView wheel, not served): an item
// that gives the text its picker wheel shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
