#!/bin/bash
# Puts the AndroidX AARs' classes, and R classes with their ids, into target/classes.
set -e
c=target/classes; a=target/aar
[ -d $c/androidx ] && exit 0
mkdir -p $c $a/r
n=$((0x7f000000))
for g in androidx.activity:activity{,-compose}:1.9.3 androidx.arch.core:core-runtime:2.2.0 \
  androidx.compose.{animation:animation-core,foundation:foundation{,-layout},material:material-ripple,runtime:runtime{,-saveable},ui:ui{,-geometry,-graphics,-text,-unit,-util}}-android:1.7.5 \
  androidx.compose.material3:material3-android:1.3.1 androidx.core:core{,-ktx}:1.13.1 \
  androidx.customview:customview-poolingcontainer:1.0.0 androidx.emoji2:emoji2:1.3.0 \
  androidx.lifecycle:lifecycle-{runtime-android,runtime-compose-android,viewmodel-android,viewmodel-savedstate}:2.8.7 \
  androidx.savedstate:savedstate:1.2.1 androidx.test:monitor:1.8.0; do
  d=$a/${g//:/_}
  mvn -q dependency:copy -Dartifact=$g:aar -DoutputDirectory=$a
  unzip -qo $a/*.aar -d $d; rm $a/*.aar
  unzip -qo $d/classes.jar -d $c
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  grep -qs '^int id ' $d/R.txt || continue
  s=$a/r/${p//.//}/R.java; mkdir -p ${s%/R.java}
  echo "package $p; public class R { public static class id {" > $s
  for i in $(awk '$1=="int"&&$2=="id"{print $3}' $d/R.txt); do echo "public static int $i = $((n++));" >> $s; done
  echo "}}" >> $s
done
javac -d $c $(find $a/r -name R.java)
