/*
 * Adds the app's generated binding mapper to the merged mapper that DataBindingUtil reads.
 */
package androidx.databinding;

/** What the data binding compiler generates: DataBindingUtil's entry to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.milevo.tosatcam_member.DataBinderMapperImpl());
  }
}
