package androidx.databinding;

/** DataBindingUtil instantiates this class by name; it hands over to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.briralia.handshop.DataBinderMapperImpl());
  }
}
