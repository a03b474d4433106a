#!/bin/bash
# Puts the classes of every AAR library into target/classes and keeps its res/ and manifest for aapt.
set -e
cd target
for f in aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$f")" classes.jar AndroidManifest.xml res)
  if [ -f "$d/classes.jar" ]; then
    mkdir -p "$d/classes" && (cd "$d/classes" && jar xf ../classes.jar)
    # SmartRefreshLayout is built against the support library: point it at AndroidX first
    case "$(basename "$d")" in *.refresh-*) python3 ../jetify.py "$d/classes" ;; esac
    mkdir -p classes && cp -r "$d/classes/." classes/ && rm -rf "$d/classes"
  fi
  if [ -f "$d/res/values/values.xml" ]; then
    # aapt reads <id name=".."/> only in its long form, and takes no format for a framework attr
    sed -i 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' "$d/res/values/values.xml"
  fi
  # an @id only after its @+id
  if [ -d "$d/res" ]; then find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +; fi
done
